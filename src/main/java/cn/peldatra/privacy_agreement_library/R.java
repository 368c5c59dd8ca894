package cn.peldatra.privacy_agreement_library;

public final class R {
  private R() {
  }

  public static final class color {
    public static final int black = 2131099693;

    public static final int purple_200 = 2131099877;

    public static final int purple_500 = 2131099878;

    public static final int purple_700 = 2131099879;

    public static final int teal_200 = 2131099895;

    public static final int teal_700 = 2131099896;

    public static final int white = 2131099924;

    private color() {
    }
  }

  public static final class drawable {
    public static final int shape_rect_white_10_radius = 2131231061;

    private drawable() {
    }
  }

  public static final class id {
    public static final int privacyAgreement = 2131362395;

    public static final int privacyReject = 2131362396;

    public static final int privacyTitle = 2131362397;

    public static final int privacyWebView = 2131362398;

    public static final int userPrivacy = 2131362782;

    private id() {
    }
  }

  public static final class layout {
    public static final int privacy_agreement_layout = 2131558609;

    private layout() {
    }
  }

  public static final class string {
    public static final int agreement_str = 2131820579;

    public static final int app_name = 2131820652;

    public static final int reject_str = 2131821107;

    public static final int rule_str = 2131821138;

    public static final int user_privacy = 2131821279;

    private string() {
    }
  }

  public static final class style {
    public static final int PrivacyDialogStyle = 2131886357;

    public static final int Theme_Privacy = 2131886576;

    private style() {
    }
  }
}
