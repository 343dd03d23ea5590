/*
 * Has no fields or methods; TtsConfig.buildSynthesisBytes takes one as a parameter but never reads
 * it.
 */
package model;

public class SynthesisParams {
}
