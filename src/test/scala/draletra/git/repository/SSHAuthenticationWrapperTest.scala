/*
 * Tests that wrapped commands load the project's key into an SSH agent, and that commands still
 * run when the payload is not key JSON. Commands run through scala.sys.process, so ssh-keygen and
 * ssh-add must be installed.
 */
package draletra.git.repository

import java.io.File
import java.nio.file.{Files, Path}

import org.junit.Assert.{assertEquals, assertFalse, assertTrue}
import org.junit.Test
import play.api.libs.json.Json

import scala.sys.process._

class SSHAuthenticationWrapperTest {

  private val dir = Files.createTempDirectory("ssh").toFile
  private val keys = new File(dir, "keys").getPath

  @Test def addsProjectKeyToAgent(): Unit = {
    val key = new File(dir, "id").getPath
    Seq("ssh-keygen", "-q", "-t", "ed25519", "-N", "", "-f", key).!!
    // ssh-keygen -lf prints size, fingerprint and comment separated by spaces, so field 1 is the
    // fingerprint that ssh-add -l must list.
    val fingerprint = Seq("ssh-keygen", "-lf", key).!!.split(" ")(1)
    def read(path: String) = Files.readString(Path.of(path))
    val json = Json.obj("publicKey" -> read(key + ".pub"), "privateKey" -> read(key)).toString

    val request = ProjectRequest("git@example.com:team/app.git", ProjectData(json))
    for (command <- Seq(
           SSHAuthenticationWrapper.wrap(request, "ssh-add -l", keys),
           SSHAuthenticationWrapper.commandWithKey(json, "ssh-add -l", keys)))
      assertTrue(command.!!.contains(fingerprint))
  }

  @Test def runsCommandWithoutKeyWhenDataIsNotJson(): Unit = {
    val command = SSHAuthenticationWrapper.wrap(ProjectRequest("u", ProjectData("token")), "echo ran", keys)
    // A plain token carries no keys, so the final argument must contain no ssh-add step, yet the
    // command must still run.
    assertFalse(command.last.contains("ssh-add"))
    assertEquals("ran", command.!!.trim)
  }
}
