package com.dortavex;

/**
 * One opinion-poll question: its options ("Blank" when unused), the votes so far, whether the
 * user has voted, the number of voters and the option the user chose.
 */
public class ModelOpinionPoll {

	private String id, ques, op1, op2, op3, op4, op5, op6, opinionPollVoting,
			status, totalUser, disable;

	public ModelOpinionPoll(String id, String ques, String op1, String op2,
			String op3, String op4, String op5, String op6,
			String opinionPollVoting, String status, String totalUser,
			String disable) {
		this.id = id;
		this.ques = ques;
		this.op1 = op1;
		this.op2 = op2;
		this.op3 = op3;
		this.op4 = op4;
		this.op5 = op5;
		this.op6 = op6;
		this.opinionPollVoting = opinionPollVoting;
		this.status = status;
		this.totalUser = totalUser;
		this.disable = disable;
	}

	public String getid() {
		return id;
	}

	public String getQues() {
		return ques;
	}

	public String getop1() {
		return op1;
	}

	public String getop2() {
		return op2;
	}

	public String getop3() {
		return op3;
	}

	public String getop4() {
		return op4;
	}

	public String getop5() {
		return op5;
	}

	public String getop6() {
		return op6;
	}

	public String getopinionPollVoting() {
		return opinionPollVoting;
	}

	public String getStatus() {
		return status;
	}

	public String getTotalUser() {
		return totalUser;
	}

	public String getDisable() {
		return disable;
	}
}
