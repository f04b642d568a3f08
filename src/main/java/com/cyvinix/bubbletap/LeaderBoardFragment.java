package com.cyvinix.bubbletap;

import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.bubbletap.game.R;

public class LeaderBoardFragment extends android.support.v4.app.g
{
    private AppCompatImageView loaderView;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_leader_board, container, false);
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        loaderView = (AppCompatImageView) view.findViewById(R.id.loader);
        Animation rotation = AnimationUtils.loadAnimation(j(), R.anim.loader);
        loaderView.startAnimation(rotation);
    }
}
