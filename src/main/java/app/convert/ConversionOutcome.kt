package app.convert

/** What a converter's run ends with: SuccessResult with the files it wrote, or RejectResult. */
interface ConversionOutcome
