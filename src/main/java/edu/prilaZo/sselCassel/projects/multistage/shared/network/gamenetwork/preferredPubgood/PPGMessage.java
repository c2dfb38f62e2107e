/*
 * Holds shared constants for the preferred public good game: the Stage enum naming its stages, and
 * int codes for the institution variants.
 */
package edu.prilaZo.sselCassel.projects.multistage.shared.network.gamenetwork.preferredPubgood;

import java.io.Serializable;

public class PPGMessage implements Serializable {
    public enum Stage {
        Lottery,
        ControlQuestion,
        ControlReview,
        OverConfidenceQuestion,
        PreferredPGSelection,
        PreferredPGReview,
        PG,
        PGPostAction,
        PGAssignmentReview,
        PGReview,
        PGReviewFirst,
        Summary,
        CRT
    }

    /**
     * PUNISHMENT_REWARD is 3, which is PUNISHMENT (1) plus REWARD (2).
     */
    public static final int DEFAULT = 0, PUNISHMENT = 1, REWARD = 2, PUNISHMENT_REWARD = 3;

    public static enum Institute {

    }

}
