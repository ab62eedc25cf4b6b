// Stand-in for the Ximalaya open SDK's Schedule: a scheduled radio program the player can play (never served by this catalog).
package com.ximalaya.ting.android.opensdk.model.live.schedule;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.live.program.Program;

public class Schedule extends PlayableModel {
    private Program relatedProgram = new Program();

    public Program getRelatedProgram() {
        return relatedProgram;
    }
}
