/*
 * Callbacks the dialog sends for reject, confirm and privacy-text taps.
 */
package cn.peldatra.privacy_agreement_library

interface PrivacyAgreementListener {
    fun onCancelListener()

    fun onConfirmListener()

    fun onPrivacyClickListener()
}
