/*
 * Builds argument lists that run a shell command under a fresh ssh-agent, after loading a private
 * key taken from the project's JSON data. Both public entry points parse that JSON, write the key
 * to a file under the given folder, and put an ssh-add step before the command. Any failure along
 * the way drops that step.
 */
package draletra.git.repository

import java.io.{File, FileWriter}
import java.nio.file.Files
import java.nio.file.attribute.PosixFilePermissions

import com.typesafe.scalalogging.LazyLogging
import play.api.libs.json.Json

import scala.util.control.NonFatal
import scala.util.{Failure, Success, Try}

object SSHAuthenticationWrapper extends LazyLogging {

  def wrap(projectRequest: ProjectRequest, command: String, repositoryKeysLocation: String): Seq[String] = {
    // The key file is named by the request's hash code, so equal requests share one file.
    val keyFile = projectRequest.hashCode.toString
    val pkeyAddCommand =
      parseProjectData(projectRequest.data.value)
        .flatMap { rep =>
          writeConfigFile(repositoryKeysLocation, keyFile, rep.privateKey)
        }
        .fold("") { file =>
          s"ssh-add ${file.getAbsolutePath} &>/dev/null;"
        }

    // The subshell runs inside ssh-agent, so the added key serves only this command. With an empty
    // add step the command still runs, but without the key.
    Seq("ssh-agent", "bash", "-c", s"($pkeyAddCommand $command)")
  }

  private def writeConfigFile(path: String, name: String, content: String): Option[File] = {
    Try {
      logger.info("Processing config file")
      val sourceFolder = new File(path)

      if (!sourceFolder.exists()) {
        sourceFolder.mkdirs()
      }
      val file = new File(sourceFolder, name)
      // An existing file is reused as it is, so a new key never replaces its content.
      if (!file.exists()) {
        logger.info("Writing a config file")
        // Creating the file with rw------- gives owner-only access before any key bytes are
        // written.
        Files.createFile(file.toPath, PosixFilePermissions.asFileAttribute(PosixFilePermissions.fromString("rw-------")))
        val fw = new FileWriter(file)
        fw.write(content)
        fw.flush()
        fw.close()
        // Clearing read and write for all users, then granting them to the owner alone, leaves the
        // file owner-only.
        file.setReadable(false, false)
        file.setReadable(true)
        file.setWritable(false, false)
        file.setWritable(true)
      }

      logger.info("Config file processed")
      Some(file)
    } match {
      case Success(file)        => file
      // Failures are logged and turned into None, which callers fold into an empty ssh-add step.
      case Failure(NonFatal(e)) =>
        logger.error(s"Error writing key file: $name", e)
        Option.empty[File]
    }

  }

  def commandWithKey(projectData: String, command: String, repositoryKeysLocation: String): Seq[String] = {
    // Same flow as wrap, except the raw JSON string supplies both the key and the file name.
    val keyFile = projectData.hashCode.toString
    val pkeyAddCommand =
      parseProjectData(projectData)
        .flatMap { rep =>
          writeConfigFile(repositoryKeysLocation, keyFile, rep.privateKey)
        }
        .fold("") { file =>
          s"ssh-add ${file.getAbsolutePath} &>/dev/null;"
        }

    Seq("ssh-agent", "bash", "-c", s"($pkeyAddCommand $command)")
  }

  private[git] def parseProjectData(json: String): Option[GitRepositoryDefinition] = {
    // Malformed JSON and JSON that does not fit the definition both yield None.
    Try(Json.parse(json).asOpt[GitRepositoryDefinition]).toOption.flatten
  }
}
