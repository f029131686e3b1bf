/*
 * Pushes connectivity state into two optional view models on each received broadcast. onReceive
 * asks isOnline, then writes the same true or false into each model's isInterntConnected, and a
 * null model is skipped.
 */
package app.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo

import pdfreader.viewer.alldocument.pdfscanner.viewmodels.MainActivityViewModel
import pdfreader.viewer.alldocument.pdfscanner.viewmodels.ShowPDFActivityViewModel

class NetworkChangeReceiver(
    private val mainViewModel: MainActivityViewModel?,
    private val showPdfViewModel: ShowPDFActivityViewModel?
) : BroadcastReceiver() {
    /**
     * The intent is never read, so the state always comes from ConnectivityManager.
     */
    override fun onReceive(context: Context, intent: Intent?) {

        // Any exception while writing is printed and swallowed, so onReceive never throws.
        try {
            if (isOnline(context)) {
                mainViewModel?.isInterntConnected?.setValue(true)
                showPdfViewModel?.isInterntConnected?.setValue(true)

            } else {
                mainViewModel?.isInterntConnected?.setValue(false)
                showPdfViewModel?.isInterntConnected?.setValue(false)

            }

        }catch (e:Exception){
            e.printStackTrace()

        }

    }

    /**
     * Scans every reported network and returns true at the first one in CONNECTED state. A null or
     * empty list, or any exception, yields false.
     */
    private fun isOnline(context: Context): Boolean {
        return try {
            val connectivityManager = context
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val netInfo = connectivityManager.allNetworkInfo
            if (netInfo != null) {
                for (info in netInfo) {
                    if (info.state == NetworkInfo.State.CONNECTED) return true
                }
            }
            false
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
