package ja.burhanrashid52.photoeditor;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int photo_src = 2130969609;

        private attr() {
        }
    }

    public static final class drawable {
        public static final int ic_remove = 2131231242;
        public static final int rounded_border_tv = 2131231380;

        private drawable() {
        }
    }

    public static final class id {
        public static final int frmBorder = 2131427876;
        public static final int imgPhotoEditorClose = 2131428001;
        public static final int imgPhotoEditorImage = 2131428002;
        public static final int tvPhotoEditorText = 2131428860;

        private id() {
        }
    }

    public static final class layout {
        public static final int view_photo_editor_image = 2131624389;
        public static final int view_photo_editor_text = 2131624390;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131886164;

        private string() {
        }
    }

    public static final class styleable {
        public static final int PhotoEditorView_photo_src = 0;
        public static final int[] PhotoEditorView = {2130969609};

        private styleable() {
        }
    }
}
