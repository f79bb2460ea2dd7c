/*
 * Holds one question and its answer under an integer id.
 */
package com.sydarix.gadgets.model

data class Faq(val id: Int, val question: String, val answer: String)
