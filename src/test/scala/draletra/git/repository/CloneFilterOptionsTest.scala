/*
 * Checks that the no-blobs clone filter renders as git's blob:none filter spec.
 */
package draletra.git.repository

import org.junit.Assert.assertEquals
import org.junit.Test

class CloneFilterOptionsTest {

  @Test def noBlobsIsGitFilterSpec(): Unit =
    assertEquals("blob:none", CloneFilterOptions.NoBlobs.toString)
}
