package com.welvavex.common.util;

/**
 * This interface allows the running of an asynchrouns task to be canceled. An implementation of
 * this task is passed as a parameter to an asynctask. The cancel task is stored in the executable
 * hosted by the asynctask.<br>
 * <br>
 * Implementations of this interface should have a {@link #isCancelled()} method that can be polled
 * periodically. This method should return true if the task declares it has been canceled.
 * 
 */
public interface TaskCanceller
{

	/**
	 * Method that can be polled to see if a task has been canceled.
	 * 
	 * @return True if the task was canceled, false otherwise. Once this method returns true, your
	 *         task should perform whatever cleanup is needed and exit. If the action you're trying
	 *         to cancel has partially completed and the undone action takes as long to complete as
	 *         the action then it might be better not to cancel the task, and return false.
	 */
	public boolean isCancelled();

}
