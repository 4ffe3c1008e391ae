/*
 * Pairs a repository URL with a string payload, such as a token or key JSON.
 */
package draletra.git.repository

case class ProjectRequest(url: String, data: ProjectData)

case class ProjectData(value: String)
