package com.belviren.client;

/**
 * Calls the owner's recognizer stop when run; holds no other state.
 */
class StopRunnable implements Runnable
{
	final ContactsLoaderThread owner;
	
	StopRunnable(ContactsLoaderThread owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run()
	{
		this.owner.recognizer.stop();
	}
}
