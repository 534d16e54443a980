<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><title>Area</title></head>
<body>
<form method="post" action="${pageContext.request.contextPath}/hotelAreaAction!edit.action">
	<c:if test="${editPage and not empty areaBean}">
		<input type="hidden" name="entity.id" value="${areaBean.id}" />
	</c:if>
	<p><label>Name <input type="text" name="entity.name" value="<c:out value='${areaBean.name}' />" /></label></p>
	<p><label>Remark <input type="text" name="entity.remark" value="<c:out value='${areaBean.remark}' />" /></label></p>
	<p><button type="submit">Save</button></p>
</form>
</body>
</html>
