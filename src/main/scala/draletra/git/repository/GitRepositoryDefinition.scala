/*
 * Holds a public and private key pair, decoded from JSON objects whose field names match.
 */
package draletra.git.repository

import play.api.libs.json.{Json, Reads}

case class GitRepositoryDefinition(publicKey: String, privateKey: String)

object GitRepositoryDefinition {
  implicit val reads: Reads[GitRepositoryDefinition] = Json.reads[GitRepositoryDefinition]
}
