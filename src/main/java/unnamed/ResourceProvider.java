/*
 * Abstract source of one default resource and of resources looked up by a type string.
 */
package unnamed;

public abstract class ResourceProvider {

    public abstract DefaultResource getDefaultResource();

    public abstract Resource findResource(String resourceType);

}
