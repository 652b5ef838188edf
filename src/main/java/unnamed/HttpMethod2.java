package unnamed;

/**
 * the http url verb
 */
public enum HttpMethod2 {GET, POST}
