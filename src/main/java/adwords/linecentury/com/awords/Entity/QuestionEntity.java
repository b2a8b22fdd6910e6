/*
 * Wraps a parsed CSV row with its row ID and a flag for whether it was answered correctly. The
 * flag starts false, and TestEntity counts the flagged questions in each test's ID range.
 */
package adwords.linecentury.com.awords.Entity;

import adwords.linecentury.com.awords.Utils.CSVController;

public class QuestionEntity extends CSVController.CSVEntity {
	private int rowID;
	private boolean isAnsweredTrue;
	public QuestionEntity(CSVController.CSVEntity csvEntity, int rowID) {
		super(csvEntity);
		this.rowID = rowID;
		isAnsweredTrue = false;
	}

	public int getRowID() {
		return rowID;
	}

	public boolean isAnsweredTrue() {
		return isAnsweredTrue;
	}

	public void setIsAnsweredTrue(boolean isAnsweredTrue) {
		this.isAnsweredTrue = isAnsweredTrue;
	}
}
