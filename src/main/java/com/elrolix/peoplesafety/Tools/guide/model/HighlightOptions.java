package com.elrolix.peoplesafety.Tools.guide.model;

/**
 * Extra options of one highlighted area (HighLight.getOptions); the guide's callers set none.
 */
public class HighlightOptions {
}
