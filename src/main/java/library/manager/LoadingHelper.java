package library.manager;

/**
 * Placeholder type of a loading helper that a campaign page keeps a field of; nothing is called
 * on it.
 */
public class LoadingHelper {
}
