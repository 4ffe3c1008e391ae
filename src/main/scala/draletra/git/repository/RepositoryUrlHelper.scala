package draletra.git.repository

import java.net.URI

object RepositoryUrlHelper {

  private val ScpLikeUrl = """[^@/:]+@([^/:]+):(.+)""".r

  /**
   * The same repository over HTTPS, with the token as the URL's user info.
   */
  def toHttpsWithToken(url: String, token: String): URI = url match {
    case ScpLikeUrl(host, path) => new URI("https", token, host, -1, "/" + path, null, null)
    case _ =>
      val uri = new URI(url)
      val port = if (uri.getScheme == "ssh") -1 else uri.getPort
      new URI("https", token, uri.getHost, port, uri.getPath, null, null)
  }
}
