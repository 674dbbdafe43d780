package com.melnetor.beautycontest.ui.contract.vote;

import com.melnetor.beautycontest.model.infos.VoteWorkInfo;

import java.util.List;

/**
 * Answers of VoteManager, on the main thread.
 */
public interface VoteListListener {
    /**
     * A batch of works to vote on: null when the request failed, empty when none is left.
     */
    void onWorkListLoaded(List<VoteWorkInfo> list);

    /**
     * Whether the server counted a vote.
     */
    void onVoteStateChanged(boolean success);
}
