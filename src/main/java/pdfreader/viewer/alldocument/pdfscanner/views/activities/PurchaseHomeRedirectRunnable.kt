/*
 * Delayed redirect that SplashActivity.onClick posts on the first-launch path: modes 0 and 1 cast
 * target to SplashActivity and open the home screen, and any other mode throws.
 */
package pdfreader.viewer.alldocument.pdfscanner.views.activities

class PurchaseHomeRedirectRunnable(private val mode: Int, private val target: Any) : Runnable {
  override fun run() {
    when (mode) {
        0 -> {
          (target as SplashActivity).proceedToHomeScreen()
        }
        1 -> {
          (target as SplashActivity).proceedToHomeScreen()
        }
        else -> {
          throw NullPointerException()
        }
      }
  }
}
