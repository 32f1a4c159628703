/*
 * Delegates response parsing to the supplied RequestRepository, which is passed in on each call
 * rather than held as state.
 */
package dortanex.tech.dsp.domain.usecases;

import okhttp3.Response;

import dortanex.tech.dsp.domain.repositories.RequestRepository;
import dortanex.tech.dsp.unfiled.AdResponse;

public class CreateResponseUsecase {

    public AdResponse execute(Response response, RequestRepository repository) {
        return repository.createResponse(response);
    }

}
