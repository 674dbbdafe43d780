/*
 * Fills a two-column grid with the contest ranking and opens the detail and vote screens from it.
 * The works list is shared with WorkGridAdapter: loadRanking refills it in place and notifies the
 * adapter, so the grid always shows this one list object. onResume reloads only while
 * appConfig.refreshAfterJoin is set. A tap hands the whole list plus the tapped position to
 * DetailsActivity.
 */
package com.melnetor.beautycontest;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.Beauty.Camera.R;
import com.melnetor.beautycontest.model.infos.DetailWorkInfo;
import com.melnetor.util.ServerClient;
import com.melnetor.util.ToastUtil;
import com.super_.selfie.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The contest's home: the ranked works from the contest server in a grid (a tap opens their
 * details) and the way into voting. The ranking is loaded again on return from a joined work.
 */
public class HomePageActivity extends BaseActivity implements ItemClickListener, View.OnClickListener {
    /**
     * The adapter holds this exact list from onCreate on, so the list must be cleared and
     * refilled, never replaced.
     */
    private final ArrayList<DetailWorkInfo> works = new ArrayList<DetailWorkInfo>();
    private WorkGridAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contest_home);
        adapter = new WorkGridAdapter(this, works);
        adapter.setListener(this);
        RecyclerView grid = findViewById(R.id.contest_home_grid);
        grid.setLayoutManager(new GridLayoutManager(this, 2));
        grid.setAdapter(adapter);
        findViewById(R.id.contest_home_vote).setOnClickListener(this);
        loadRanking();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag before loading means later resumes do not reload again until the flag
        // is set anew.
        if (appConfig.refreshAfterJoin) {
            appConfig.refreshAfterJoin = false;
            loadRanking();
        }
    }

    private void loadRanking() {
        ServerClient.request("GET", "/contest/ranking", null, new ServerClient.Callback() {
            @Override
            public void onResponse(String body) {
                List<DetailWorkInfo> ranking = ServerClient.parseList(body, DetailWorkInfo.class);
                // A null parse result counts as a failure: the toast shows and the grid keeps the
                // works it had.
                if (ranking == null) {
                    ToastUtil.show(getApplicationContext(), R.string.common_network_error);
                    return;
                }
                works.clear();
                works.addAll(ranking);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onItemClick(int type, int position) {
        Intent intent = new Intent(this, DetailsActivity.class);
        // The whole ranking goes along so the details screen can page through it from the tapped
        // position; key_type 0 marks this source.
        intent.putParcelableArrayListExtra("key_detailinfo", works);
        intent.putExtra("key_position", position);
        intent.putExtra("key_type", 0);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Only the vote button is registered with this listener, so any click here opens voting.
        startActivity(new Intent(this, VoteActivity.class));
    }
}
