/*
 * Holds one student row for the roll-number search list: ids, father, class, mobile, roll number
 * and full name. It also has a tick flag that the list adapter sets as the user ticks the row.
 */
package com.dortavex;

/**
 * One student found by roll number, with whether the row is ticked for the message.
 */
public class Model {

	/**
	 * Starts false, so a new Model shows unticked until setSelected is called with true.
	 */
	private boolean selected;
	/**
	 * All strings start null and are filled only through the setters.
	 */
	private String studentId, fatherId, father, fullClass, mobile, rollNo,
			studentFullName;

	public boolean getSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getStudentId() {
		return studentId;
	}

	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}

	public String getFatherId() {
		return fatherId;
	}

	public void setFatherId(String fatherId) {
		this.fatherId = fatherId;
	}

	public String getFather() {
		return father;
	}

	public void setFather(String father) {
		this.father = father;
	}

	public String getFullClass() {
		return fullClass;
	}

	public void setFullClass(String fullClass) {
		this.fullClass = fullClass;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getRollNo() {
		return rollNo;
	}

	public void setRollNo(String rollNo) {
		this.rollNo = rollNo;
	}

	public String getStudentFullName() {
		return studentFullName;
	}

	public void setStudentFullName(String studentFullName) {
		this.studentFullName = studentFullName;
	}
}
