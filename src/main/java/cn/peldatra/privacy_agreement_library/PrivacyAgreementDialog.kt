/*
 * Builds and immediately shows a modal dialog that loads terms from a URL into a WebView, with
 * confirm and reject buttons and an optional clickable privacy line. The caller's listener gets
 * confirm, reject and privacy-tap callbacks, and confirm and reject also dismiss the dialog. An
 * empty URL stops before any view is inflated and returns null. Callers reach it through the
 * lazily created companion instance, which holds no state between calls.
 */
package cn.peldatra.privacy_agreement_library

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView

class PrivacyAgreementDialog {

    companion object {
        /**
         * Created on first read, without locking, because of LazyThreadSafetyMode.NONE.
         */
        val instance by lazy(LazyThreadSafetyMode.NONE) {
            PrivacyAgreementDialog()
        }
    }

    /**
     * Returns the dialog already shown, or null for an empty webUrl; colorStr goes through
     * Color.parseColor for both the confirm text and the privacy link, so it must be a form such
     * as "#2B509B".
     */
    fun createPrivacyAgreementDialog(
        context: Context,
        webUrl: String,
        privacyAgreementListener: PrivacyAgreementListener? = null,
        privacyText: String = "",
        colorStr: String? = "#2B509B",
        privacyTitle: String? = "条款与声明"
    ): Dialog? {
        if (webUrl.isEmpty()) {
            Log.e("PrivacyAgreementDialog", "条款的url不能为空")
            return null
        }
        // Inflated with no parent; the dialog becomes its container at setContentView.
        val dialogView = LayoutInflater.from(context).inflate(R.layout.privacy_agreement_layout, null, false)
        val tipsDialog: Dialog = Dialog(context, R.style.PrivacyDialogStyle)
        val privacyWebView: WebView = dialogView.findViewById(R.id.privacyWebView)
        val privacyTitleTv: TextView = dialogView.findViewById(R.id.privacyTitle)
        val userPrivacyTv: TextView = dialogView.findViewById(R.id.userPrivacy)
        val privacyAgreement: TextView = dialogView.findViewById(R.id.privacyAgreement)
        val privacyReject: TextView = dialogView.findViewById(R.id.privacyReject)
        val settings: WebSettings = privacyWebView.getSettings()
        privacyTitleTv.text = privacyTitle
        privacyAgreement.setTextColor(Color.parseColor(colorStr))
        //1、自适应屏幕
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
        settings.setCacheMode(WebSettings.LOAD_DEFAULT)
        //2、支持js
        settings.setJavaScriptEnabled(true)
        //3、设置适应屏幕
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        privacyWebView.loadUrl(webUrl)
        // With empty privacyText the whole line is hidden, string resource included.
        if (privacyText.isNotEmpty()) {
            val spannableString = SpannableString(privacyText)
            val foregroundColorSpan = ForegroundColorSpan(Color.parseColor(colorStr))
            // The span covers the entire appended text, so for "Privacy Policy" all 14 characters
            // are tap targets.
            spannableString.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        privacyAgreementListener?.onPrivacyClickListener()
                    }
                },
                0,
                spannableString.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
            spannableString.setSpan(foregroundColorSpan, 0, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            userPrivacyTv.text = context.getString(R.string.user_privacy)
            userPrivacyTv.append(spannableString)
            // Without LinkMovementMethod, taps never reach the ClickableSpan.
            userPrivacyTv.movementMethod = LinkMovementMethod.getInstance()
        } else {
            userPrivacyTv.visibility = View.GONE
        }
        // The callback runs before dismiss; with a null listener the button only closes the
        // dialog.
        privacyAgreement.setOnClickListener {
            privacyAgreementListener?.onConfirmListener()
            tipsDialog.dismiss()
        }
        privacyReject.setOnClickListener {
            privacyAgreementListener?.onCancelListener()
            tipsDialog.dismiss()
        }
        tipsDialog.setContentView(dialogView)
        tipsDialog.show()
        return tipsDialog
    }
}
