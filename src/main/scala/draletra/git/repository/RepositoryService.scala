/*
 * Data holders for project branches and pull requests naming their branch.
 */
package draletra.git.repository

case class ProjectBranches(branches: Seq[GitBranch], pullRequests: Seq[GitPullRequest])

case class GitBranch(name: String)

case class GitPullRequest(number: Int, branch: String)
