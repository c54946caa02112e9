package app.sdk.core.model.config;

import java.util.List;

/** Touch-tracking settings: a global sampling rate (0..100), and items whose config overrides it for the ad ids in their keys. */
public class AdSettings {
    public static class Config {
        public List<Item> items;
        /**
         * Read as a percent by AdTouchTracker.shouldSample. 0 or less never samples, and 100 or
         * more always does.
         */
        public int rate;

        public Config(List<Item> items, int rate) {
            this.items = items;
            this.rate = rate;
        }

        public List<Item> getItems() { return items; }
        public int getRate() { return rate; }
    }

    public static class Item {
        public List<String> keys;
        /**
         * Only this config's rate is used by AdTouchTracker. Its own items are never searched.
         */
        public Config config;

        public Item(List<String> keys, Config config) {
            this.keys = keys;
            this.config = config;
        }

        public List<String> getKeys() { return keys; }
        public Config getConfig() { return config; }
    }
}
