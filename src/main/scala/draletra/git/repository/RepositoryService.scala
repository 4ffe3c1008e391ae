package draletra.git.repository

case class ProjectBranches(branches: Seq[GitBranch], pullRequests: Seq[GitPullRequest])
