/*
 * Builds a bash command that points the upstream remote at an HTTPS URL carrying the project's
 * token, then runs the given command.
 */
package draletra.git.repository

object TokenAuthenticationWrapper {

  def wrap(projectRequest: ProjectRequest, command: String): Seq[String] = {
    val uri = RepositoryUrlHelper.toHttpsWithToken(projectRequest.url, projectRequest.data.value)
    Seq(
      "bash",
      "-c",
      s"(git remote rm upstream; git remote add upstream ${shellQuote(uri.toString)}; $command)"
    )
  }

  /**
   * Each embedded quote closes the quoting, adds a double-quoted quote and reopens it, so a'b
   * becomes 'a'"'"'b'.
   */
  private def shellQuote(value: String): String =
    "'" + value.replace("'", "'\"'\"'") + "'"
}
