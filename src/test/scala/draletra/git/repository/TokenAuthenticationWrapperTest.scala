/*
 * Checks that the token wrapper sets remote upstream to the HTTPS form of the request URL, with
 * the token as user info.
 */
package draletra.git.repository

import java.nio.file.Files

import org.junit.Assert.assertEquals
import org.junit.Test

import scala.sys.process._

class TokenAuthenticationWrapperTest {

  @Test def pointsUpstreamAtHttpsUrlWithToken(): Unit = {
    val repository = Files.createTempDirectory("repo").toFile
    // The wrapped git command needs an initialised repository as its working directory.
    Process(Seq("git", "init", "-q"), repository).!!
    for ((url, token, expected) <- Seq(
           ("git@example.com:team/app.git", "tok", "https://tok@example.com/team/app.git"),
           ("ssh://git@example.com:2222/team/app.git", "tok", "https://tok@example.com/team/app.git"),
           ("http://example.com:8443/team/app.git", "t@k", "https://t%40k@example.com:8443/team/app.git"))) {
      val command = TokenAuthenticationWrapper.wrap(ProjectRequest(url, ProjectData(token)), "git remote get-url upstream")
      assertEquals(expected, Process(command, repository).!!.trim)
    }
  }
}
