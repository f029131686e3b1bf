package kotlinx.android.synthetic.main.activity_view_p_d_f

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.facebook.ads.NativeAdLayout
import com.github.barteksc.pdfviewer.PDFView
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import pdfreader.viewer.alldocument.pdfscanner.R

// The views of layout activity_view_p_d_f that ViewPDFActivity names.
val Activity.root_layout_id: ConstraintLayout get() = findViewById(R.id.root_layout_id)
val Activity.pdfview_toolbar: LinearLayout get() = findViewById(R.id.pdfview_toolbar)
val Activity.rlBack: RelativeLayout get() = findViewById(R.id.rlBack)
val Activity.pdf_file_name: TextView get() = findViewById(R.id.pdf_file_name)
val Activity.rlShare: RelativeLayout get() = findViewById(R.id.rlShare)
val Activity.rlOptions: RelativeLayout get() = findViewById(R.id.rlOptions)
val Activity.view_top: View get() = findViewById(R.id.view_top)
val Activity.top_ads_id: FrameLayout get() = findViewById(R.id.top_ads_id)
val Activity.unifiedAdView: UnifiedNativeAdView get() = findViewById(R.id.unifiedAdView)
val Activity.native_ad_container_activity: NativeAdLayout get() = findViewById(R.id.native_ad_container_activity)
val Activity.view_below: View get() = findViewById(R.id.view_below)
val Activity.pdfView: PDFView get() = findViewById(R.id.pdfView)
val Activity.card_view_show_pages_id: CardView get() = findViewById(R.id.card_view_show_pages_id)
val Activity.current_page: TextView get() = findViewById(R.id.current_page)
val Activity.bottom_constraint_layout_view_pdf: ConstraintLayout get() = findViewById(R.id.bottom_constraint_layout_view_pdf)
val Activity.left_side_view_id: ImageView get() = findViewById(R.id.left_side_view_id)
val Activity.page_count_current_page: TextView get() = findViewById(R.id.page_count_current_page)
val Activity.page_count_total_pages: TextView get() = findViewById(R.id.page_count_total_pages)
val Activity.right_side_view_id: ImageView get() = findViewById(R.id.right_side_view_id)
