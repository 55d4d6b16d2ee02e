package com.elrolix.peoplesafety.api;

/**
 * The public-opinion (ballot) service's calls (ApiClient.ballotService); they come with its
 * screens.
 */
public interface PublicWillApi {
}
