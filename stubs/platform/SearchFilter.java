// Stand-in for WhisperLink's DescriptionFilter (Fire TV SDK, not served): the service id a search looks for.
package platform;

public class SearchFilter {
    public String serviceId;
}
