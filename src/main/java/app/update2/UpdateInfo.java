package app.update2;

import java.net.URL;

/**
 * Immutable update description. Every field is final and set once in the constructor, so a changed
 * value needs a new instance.
 */
public final class UpdateInfo {
    public final String language;

    public final String version;

    public final URL url;

    public final UpdateType type;

    public final Language message;

    /**
     * Arguments are stored in the order language, version, url, type, message.
     */
    public UpdateInfo(String var1, String var2, URL var3, UpdateType var4, Language var5) {
        this.language = var1;
        this.version = var2;
        this.url = var3;
        this.type = var4;
        this.message = var5;
    }

    public Language getLanguage() {
        return this.message;
    }

    public String getVersion() {
        return this.language;
    }

    public String getMessage() {
        return this.version;
    }

    public UpdateType getType() {
        return this.type;
    }

    public URL getUrl() {
        return this.url;
    }

    @Override
    public String toString() {
        return " latestVersion: " + this.getVersion() + " Msg: " + this.getMessage() + " Type: " + this.getType().toString() + " Lang: " + this.getLanguage().toString();
    }

    public static enum Language {
        Eng("New Update Available", "Update Later", "Update", "Skip"),
        Chinese_Trad("更新公告", "稍後更新", "更新", "跳過"),
        Chinese_Simp("更新公告", "稍后更新", "更新", "跳过");

        private final String title;
        private final String netural_btn;
        private final String pos_btn;
        private final String neg_btn;

        /**
         * Arguments are title, neutral, positive, negative, and each constant above lists its
         * strings in that order.
         */
        private Language(String msg, String netural, String pos, String neg) {
            this.title = msg;
            this.netural_btn = netural;
            this.pos_btn = pos;
            this.neg_btn = neg;
        }

        public String getNeutralButton() {
            return this.netural_btn;
        }

        public String getPositiveButton() {
            return this.pos_btn;
        }

        public String getTitle() {
            return this.title;
        }
    }

    public static enum UpdateType {
        FORCED,
        OPTIONAL;

        private UpdateType() {
        }
    }
}
