package com.norralio.info;

/** The same article fields as PolicyInterpretationDTO, under the name its requests parse into. */
public class EntrepreneurShipDTO extends PolicyInterpretationDTO {
}
