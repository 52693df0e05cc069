package library.manager;

/**
 * Its class name is the broadcast action that every BaseAppActivity listens for (see
 * ActivitiesManagerBroadcastReceiver): a broadcast with this action closes the open pages.
 */
public class ActivitiesManager {
}
