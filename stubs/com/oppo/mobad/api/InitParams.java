/*
 * Stand-in for the Oppo mobile ad SDK (an ad service, not rebuilt here): the init options.
 */
package com.oppo.mobad.api;

public class InitParams {

    public final boolean debug;

    private InitParams(boolean debug) {
        this.debug = debug;
    }

    public static class Builder {
        private boolean debug;

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public InitParams build() {
            return new InitParams(debug);
        }
    }
}
