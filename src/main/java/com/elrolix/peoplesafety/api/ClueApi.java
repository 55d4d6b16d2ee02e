package com.elrolix.peoplesafety.api;

/**
 * The clue service's calls (ApiClient.clueService, clueSecondaryService); they come with the clue
 * screens.
 */
public interface ClueApi {
}
