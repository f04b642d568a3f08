/*
 * Shows a placeholder screen whose only behaviour is a spinning loader: the layout is inflated,
 * and once the view exists the loader image starts the rotation from R.anim.loader.
 */
package com.cyvinix.bubbletap;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.bubbletap.game.R;

public class LeaderBoardFragment extends Fragment
{
    private AppCompatImageView loaderView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_leader_board, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loaderView = view.findViewById(R.id.loader);
        Animation rotation = AnimationUtils.loadAnimation(getContext(), R.anim.loader);
        // Started here because the loader view exists only after inflation.
        loaderView.startAnimation(rotation);
    }
}
