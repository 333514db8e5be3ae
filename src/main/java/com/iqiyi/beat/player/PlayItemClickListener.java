/*
 * Click handler that hands the BeatData captured at construction to PlayerManager.playSong;
 * PlayListItem installs a new one on each setData.
 */
package com.iqiyi.beat.player;

import android.view.View;

import com.iqiyi.beat.main.model.BeatData;

import app.player.PlayerManager;

public final class PlayItemClickListener implements View.OnClickListener {
    public final BeatData beatData;

    public PlayItemClickListener(BeatData beatData) {
        this.beatData = beatData;
    }

    @Override
    public final void onClick(View view) {
        PlayerManager.getInstance().playSong(this.beatData);
    }
}
