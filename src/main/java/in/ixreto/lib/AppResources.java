/*
 * Holds integer resource identifiers, grouped by resource type, that the payment activity uses to
 * inflate its layout and look up its views. Each value must match the identifier in the packaged
 * resources, or lookups such as findViewById find the wrong resource or none.
 */
package in.ixreto.lib;

public final class AppResources {

    /**
     * Never instantiated; only the nested groups' static fields are read.
     */
    private AppResources() {
    }

    public static final class drawable {
        public static int error = 2131165323;
    }

    public static final class id {
        public static int container = 2131230847;
        public static int errorImage = 2131230899;
        public static int errorLayout = 2131230900;
        public static int errorView = 2131230901;

        public static int progressBar = 2131231087;

        public static int webview = 2131231251;

    }

    public static final class layout {
        public static int activity_payment_webview = 2131427356;
    }

    public static final class string {
        public static int error_images = 2131755085;
        public static int error_message = 2131755086;
    }

    public static final class xml {
        public static int pg_file_paths = 2131951618;
    }
}
