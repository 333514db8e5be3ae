/*
 * Callback that receives the chosen filter as separate values. These are tag ids for style,
 * motion, authorization, pitch name, signature and mode, a BPM tag name and an integer sort id.
 */
package app.api;

public interface FilterListener {
        void onFilterApplied(
                String styleTagId,
                String motionTagId,
                String authorizationTagId,
                String pitchNameTagId,
                String signatureTagId,
                String modeTagId,
                String bpmTagName,
                int sortTagId
        );
    }
