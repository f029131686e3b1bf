/*
 * Holds the PDF viewer's display state as LiveData flags and a page number. It also stores the
 * last page read for each PDF by name, through the repository. insertOrUpdate picks an update or
 * an insert, so each page name keeps one stored record.
 */
package pdfreader.viewer.alldocument.pdfscanner.viewmodels

import androidx.annotation.Keep
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import pdfreader.viewer.alldocument.pdfscanner.models.entities.PagesModel
import pdfreader.viewer.alldocument.pdfscanner.repositories.FilesRepository

@Keep
class ShowPDFActivityViewModel(private val filesRepository: FilesRepository): ViewModel(){
    var isDarkModeEnabled: MutableLiveData<Boolean> = MutableLiveData(false)
    var isHorizonalViewEnabled: MutableLiveData<Boolean> = MutableLiveData(false)
    val isInterntConnected = MutableLiveData(false)
    var currentPageNumber: MutableLiveData<Int> = MutableLiveData(0)



    /**
     * Returns the same LiveData object as isDarkModeEnabled, so observers of either one see every
     * change.
     */
    val darkModeValue: MutableLiveData<Boolean>
        get() = isDarkModeEnabled

    val horizontalViewValue: MutableLiveData<Boolean>
        get() = isHorizonalViewEnabled



    /**
     * When a record already exists, only pageNo is written and the other fields of pagesModels are
     * not stored.
     */
    suspend fun insertOrUpdate(pagesModels: PagesModel){
        if(filesRepository.isPdfExistInPagesModel(pagesModels.pageName.toString())){
            updatePageNo(pagesModels.pageName.toString(),pagesModels.pageNo)
        }
        else{
            insertPage(pagesModels)
        }
    }

    suspend fun insertPage(pagesModels: PagesModel) = filesRepository.insertPage(pagesModels)
    suspend fun updatePageNo(pageName: String, pageNo:Int) = filesRepository.updatePageNo(pageName, pageNo)
    suspend fun getPdfPage(pageName: String): PagesModel? = filesRepository.getPdfPage(pageName)



}
