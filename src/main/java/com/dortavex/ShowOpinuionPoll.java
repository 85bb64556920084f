package com.dortavex;

/** The "Opinion" tile outside school 48: the same poll screen as ShowOpinionPollNew. */
public class ShowOpinuionPoll extends ShowOpinionPollNew {
}
