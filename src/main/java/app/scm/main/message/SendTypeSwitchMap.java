package app.scm.main.message;

import app.scm.data.AutoReplyType;

/* synthetic */ class SendTypeSwitchMap {
    // synthetic field
    static final int[] $SwitchMap$app$scm$data$AutoReplyType;

    static {
        // Maps each AutoReplyType ordinal to a case number from 1 to 4, and unlisted constants
        // stay 0. Sizing by values() keeps every ordinal in range.
        $SwitchMap$app$scm$data$AutoReplyType = new int[AutoReplyType.values().length];
        // Each entry is guarded on its own, so a constant missing at run time leaves its slot 0
        // instead of failing class initialisation.
        try {
            $SwitchMap$app$scm$data$AutoReplyType[AutoReplyType.DRIVING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
            ;
        }
        try {
            $SwitchMap$app$scm$data$AutoReplyType[AutoReplyType.SORRY_BUSY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
            ;
        }
        try {
            $SwitchMap$app$scm$data$AutoReplyType[AutoReplyType.TRAFFIC_JAM.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
            ;
        }
        try {
            $SwitchMap$app$scm$data$AutoReplyType[AutoReplyType.CREATE_MESSAGE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
            ;
        }
    }
}
