package app.scm.main.message;

import app.scm.data.PresetMessageType;

/* synthetic */ class SendTypeSwitchMap {
    // synthetic field
    static final int[] $SwitchMap$app$scm$data$PresetMessageType;

    static {
        // Maps each PresetMessageType ordinal to a case number from 1 to 4, and unlisted constants
        // stay 0. Sizing by values() keeps every ordinal in range.
        $SwitchMap$app$scm$data$PresetMessageType = new int[PresetMessageType.values().length];
        // Each entry is guarded on its own, so a constant missing at run time leaves its slot 0
        // instead of failing class initialisation.
        try {
            $SwitchMap$app$scm$data$PresetMessageType[PresetMessageType.DRIVING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
            ;
        }
        try {
            $SwitchMap$app$scm$data$PresetMessageType[PresetMessageType.SORRY_BUSY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
            ;
        }
        try {
            $SwitchMap$app$scm$data$PresetMessageType[PresetMessageType.TRAFFIC_JAM.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
            ;
        }
        try {
            $SwitchMap$app$scm$data$PresetMessageType[PresetMessageType.CREATE_MESSAGE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
            ;
        }
    }
}
