/*
 * Scala Enumeration with one value whose name is a clone filter string.
 */
package draletra.git.repository

object CloneFilterOptions extends Enumeration {
  /**
   * Value(name) makes toString return "blob:none" rather than "NoBlobs".
   */
  val NoBlobs = Value("blob:none")
}
