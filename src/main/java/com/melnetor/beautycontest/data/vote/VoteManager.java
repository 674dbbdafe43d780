package com.melnetor.beautycontest.data.vote;

import android.net.Uri;

import com.melnetor.beautycontest.model.infos.VoteWorkInfo;
import com.melnetor.beautycontest.ui.contract.vote.VoteListListener;
import com.melnetor.util.ServerClient;

/**
 * The vote page's requests to the contest server; answers reach the listener on the main thread.
 */
public class VoteManager {
    private final VoteListListener listener;
    /** Counts resets; a batch answer that comes back after a reset is dropped. */
    private int generation = 0;

    public VoteManager(VoteListListener listener) {
        this.listener = listener;
    }

    /**
     * Drops the answer of a batch request still under way.
     */
    public void reset() {
        generation++;
    }

    /**
     * Asks for the next batch of works to vote on.
     */
    public void requestVoteWorks() {
        final int requested = generation;
        ServerClient.request("GET", "/contest/works/batch", null, new ServerClient.Callback() {
            @Override
            public void onResponse(String body) {
                if (requested == generation) {
                    listener.onWorkListLoaded(ServerClient.parseList(body, VoteWorkInfo.class));
                }
            }
        });
    }

    /**
     * Gives the work one vote.
     */
    public void vote(String workId) {
        ServerClient.request("POST", "/contest/vote?workId=" + Uri.encode(workId), null, new ServerClient.Callback() {
            @Override
            public void onResponse(String body) {
                listener.onVoteStateChanged(body != null);
            }
        });
    }
}
