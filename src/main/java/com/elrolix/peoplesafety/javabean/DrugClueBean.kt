package com.elrolix.peoplesafety.javabean

/**
 * The drug-clue type answer of the drug-control presenter's view; no screen in the tree reads it.
 */
class DrugClueBean
