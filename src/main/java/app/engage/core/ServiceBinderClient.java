package app.engage.core;

/**
 * The side that binds a service through a ServiceBinderConnection and takes the binder from its
 * queue.
 */
public interface ServiceBinderClient {
}
